/*
 * Hosts both tab fragments in separate containers and switches between them by visibility rather
 * than replacing them, so each keeps its views while hidden. onCreate does the following in order:
 * builds the MainViewModel, wires the two bottom-bar buttons, adds the fragments once, shows the
 * home tab, caches the app style and starts the startup dialogs through MainPopupManager. The
 * remaining public methods are for other classes to call: following an ad's jump, and opening the
 * agreement or privacy page in BrowserActivity.
 */
package com.quavizo.app.core.view.main;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.View;

import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.JumpHelper;
import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.main.popup.MainPopupManager;
import com.quavizo.app.core.vm.main.MainViewModel;
import com.whjy.yunyouxi.R;

/**
 * The start: two tabs, the home page and the task centre, switched by the bottom bar.
 */
public class MainActivity extends BaseActivity {
    private View homeTab;
    private View taskTab;
    /**
     * Public, so other classes holding this activity can reach the same MainViewModel instance.
     */
    public MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // after a configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MainViewModel.class);
        homeTab = findViewById(R.id.main_home_container);
        taskTab = findViewById(R.id.main_task_container);
        findViewById(R.id.main_tab_home).setOnClickListener(v -> showTab(0));
        findViewById(R.id.main_tab_task).setOnClickListener(v -> showTab(1));
        // Only on first creation; on recreation the fragment manager restores both fragments into
        // their containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_home_container, new MainHomeFragment()).commit();
            // Task tab: the task centre goes into R.id.main_task_container.
            getSupportFragmentManager().beginTransaction().add(R.id.main_task_container, new TaskCenterFragment()).commit();
        }
        // Always starts on the home tab, including after recreation, because the selected tab is
        // not saved.
        showTab(0);
        viewModel.cacheAppStyle();
        new MainPopupManager(this).showStartupDialogs();
    }

    /** The start-up ad's image was tapped: follow its jump. */
    public void handleAppPop(AppJumpInfoBean data) {
        new JumpHelper(this).jump(data);
    }

    public void openUserAgreement() {
        BrowserActivity.start(this, getString(R.string.url_user_agreement));
    }

    public void openPrivacyPolicy() {
        BrowserActivity.start(this, getString(R.string.url_privacy_policy));
    }

    /** 0 shows the home page, 1 the task centre. */
    public void showTab(int index) {
        // Any index other than 0 or 1 hides both containers and selects neither bar button.
        homeTab.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        taskTab.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_tab_home).setSelected(index == 0);
        findViewById(R.id.main_tab_task).setSelected(index == 1);
    }
}
