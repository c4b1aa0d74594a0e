/*
 * Base for screens that load no data. A subclass supplies only title(). initView sets the back bar
 * with that title and shows the content state straight away, and the layout and content view come
 * from the blank task layout.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.whjy.yunyouxi.R;

/**
 * A screen that shows its title alone.
 */
public abstract class TitleFragment extends BaseFragment<AbsViewModel> {

    protected abstract String title();

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // title() runs inside initView, so a subclass that reads its arguments needs them set
        // before the view is created.
        initActionBackBarAndTitle(title());
        showSuccess();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.task_fragment_blank;
    }

    @Override
    public int getContentResId() {
        return R.id.task_blank;
    }
}
