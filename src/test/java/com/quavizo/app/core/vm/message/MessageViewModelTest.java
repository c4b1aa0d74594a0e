/*
 * Exercises MessageViewModel against the stub server through the ok and fail helpers, which return
 * a request's success value or its error message. A fresh model is built after each server reset,
 * and login picks the user whose messages are served.
 */
package com.quavizo.app.core.vm.message;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.message.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.quavizo.app.core.data.repository.Replies.fail;
import static com.quavizo.app.core.data.repository.Replies.login;
import static com.quavizo.app.core.data.repository.Replies.ok;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageViewModelTest {
    private MessageViewModel vm;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        vm = new MessageViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void messagesAllByTypeByIdAndPage() {
        login(1001);
        List<MessageInfo> all = ok(cb -> vm.loadMessages(cb));
        // User 1001 sees four messages, two of them of type 2.
        assertEquals(4, all.size());
        List<MessageInfo> personal = ok(cb -> vm.loadMessagesByType(2, cb));
        assertEquals("返利已到账", personal.get(0).title);
        assertEquals(2, personal.size());

        MessageInfo one = ok(cb -> vm.loadMessageById(3, cb));
        assertEquals("星海征途7月返利120元已发放。", one.content);
        // Pages of size 3 split the four messages into 3 and 1: page 1 ends with id 3, which is
        // read, while the one before it is unread; page 2 holds only id 4.
        List<MessageInfo> page1 = ok(cb -> vm.loadMessagesPage(1, 3, cb));
        assertEquals(3, page1.get(2).id);
        assertEquals(1, page1.get(2).read);
        assertEquals(0, page1.get(1).read);
        List<MessageInfo> page2 = ok(cb -> vm.loadMessagesPage(2, 3, cb));
        assertEquals(4, page2.get(0).id);
        assertEquals(1, page2.size());
    }

    @Test
    public void othersMessagesAndLoggedOutFail() {
        login(1001);
        // Message 5 is not found for user 1001, while user 1003 sees two messages of its own.
        assertEquals("消息不存在", fail(cb -> vm.loadMessageById(5, cb)));
        login(1003);
        List<MessageInfo> notices = ok(cb -> vm.loadMessages(cb));
        assertEquals(2, notices.size());
        UserManager.getInstance().clearUserInfo();
        // Built after the user is cleared, so its request goes out logged out and fails with the
        // login-expired message.
        MessageViewModel loggedOut = new MessageViewModel(RuntimeEnvironment.getApplication());
        assertEquals("登录已失效，请重新登录", fail(cb -> loggedOut.loadMessagesPage(1, 10, cb)));
    }
}
