/*
 * Base fragment offering data-binding inflation helpers, a guarded way to close the host activity,
 * a class-based startActivity shortcut and a back-press hook that does not consume the event by
 * default.
 */
package com.dalmerel.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.dalmerel.common.utils.UIUtils;

public abstract class BaseFragment extends Fragment implements IBackPressListener{
	protected final String TAG = getClass().getSimpleName();

    /**
     * Inflates with no parent and without attaching, so the caller must add the binding's root
     * view itself.
     */
    protected static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId){
        return DataBindingUtil.inflate(inflater, layoutId, null, false);
    }

    /**
     * Takes its inflater from UIUtils.getContext() rather than from the fragment, and also leaves
     * the root unattached.
     */
    protected static <T extends ViewDataBinding> T inflate(int layoutId){
        return DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()), layoutId, null, false);
    }
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 结束
	 */
	protected void finish(){
		// getActivity() returns null once the fragment is detached; the catch prints the resulting
		// exception instead of crashing.
		try{
			getActivity().finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void startActivity(Class clazz){
		startActivity(new Intent(getActivity(), clazz));
	}


	/**
	 * 返回键触发事件
	 * 
	 * @return 默认返回 false<br/>
	 *         true:消费掉<br/>
	 *         false:继续传递
	 */
	@Override
	public boolean onBackPress() {
		return false;
	}
}
