/*
 * Checks that NewsRequest.getNewsList, called with 1 and 2, returns the two seeded news entries in
 * order through its callback.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.audit.data.model.main.InfoNew;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class NewsRequestTest extends StubTestBase {

    @Test
    public void newsOfAType() {
        List<InfoNew> news = ok(NewsRequest.NewsCallback.class, cb -> new NewsRequest().getNewsList(1, 2, cb));
        assertEquals(2, news.size());
        assertEquals("萌宠大作战攻略", news.get(0).title);
    }
}
