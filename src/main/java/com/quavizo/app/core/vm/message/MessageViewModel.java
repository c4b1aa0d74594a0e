/*
 * Passes message queries to the repository that AbsViewModel supplies, and the results come back
 * through the caller's DataCallback. Each method does nothing while the inherited mRepository is
 * null.
 */
package com.quavizo.app.core.vm.message;

import android.app.Application;
import android.support.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.repository.message.MessageRepository;
import com.quavizo.app.core.callback.DataCallback;

/**
 * 消息ViewModel，继承自AbsViewModel
 */
public class MessageViewModel extends AbsViewModel<MessageRepository> {


    /**
     * Only passes the Application on to AbsViewModel, which sets up mRepository.
     */
    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadMessages(DataCallback callback) {
        // With no repository the call is dropped and the callback is never called, so a caller
        // waiting on it gets no onError either.
        if (mRepository != null) {
            mRepository.loadMessages(callback);
        }
    }

    public void loadMessagesByType(int type, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadMessagesByType(type, callback);
        }
    }

    public void loadMessageById(long messageId, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadMessageById(messageId, callback);
        }
    }

    /**
     * page and pageSize go to the repository unchanged, with no range check here.
     */
    public void loadMessagesPage(int page, int pageSize, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadMessagesPage(page, pageSize, callback);
        }
    }
}
