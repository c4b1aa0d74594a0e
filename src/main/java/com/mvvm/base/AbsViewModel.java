/*
 * The repository is built in the constructor, before any subclass constructor body runs, and
 * BaseFragment's view model factory reaches it through the subclass's Application constructor.
 */
package com.mvvm.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A view model holding the repository named by its type argument, created with its no-argument
 * constructor.
 */
public class AbsViewModel<T> extends AndroidViewModel {
    protected T mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        // Only the direct superclass is read: X extends AbsViewModel<R> gets a new R, but a
        // subclass of X, or a raw subclass, leaves mRepository null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                try {
                    mRepository = ((Class<T>) argument).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // A repository without an accessible no-argument constructor makes the view
                    // model's creation fail here.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
