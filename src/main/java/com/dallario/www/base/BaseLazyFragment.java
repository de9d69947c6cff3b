/*
 * Base fragment that inflates the subclass layout and calls initView on every view creation, but
 * defers initData and initListener to the first onResume after that view exists. isLoad tracks
 * whether the deferred step has run for the current view. It is reset in onDestroyView, so a
 * recreated view loads again. EventBus registration is opt-in and is undone when the view is
 * destroyed.
 */
package com.dallario.www.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLazyFragment extends Fragment {
    private View view;
    /**
     * False until lazyLoad has run for the current view.
     */
    private boolean isLoad = false;
    private boolean enable;
    private Bundle savedInstanceState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    public abstract int getLayoutId();

    /**
     * 首次 onResume 时执行 lazyLoad
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLoad) {
            lazyLoad();
            isLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //视图销毁后重置，下次 onResume 时重新加载数据
        isLoad = false;
        if (enable) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 需要重新加载和设置控件数据
     */
    private void lazyLoad() {
        initData();
        initListener();
    }

    public void setEventBusEnable(boolean enable){
        this.enable=enable;
        if (enable){
            EventBus.getDefault().register(this);
        }
    }
    public Bundle getSaveInstanceState(){
        return savedInstanceState;
    }
    // 验证当前任务栈顶 Activity 的类名是否为 className
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Unlike the activity version, this compares the full class name for exact equality,
            // so a short or partial name never matches.
            return className.equals(cpn.getClassName());
        }
        return false;
    }
}
