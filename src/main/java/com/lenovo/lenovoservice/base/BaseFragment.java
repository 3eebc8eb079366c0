package com.lenovo.lenovoservice.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the app's fragments. Like BaseActivity it drives the layout and initialisation hooks,
 * and it hands the fragment's actions to its host through OnFragmentInteractionListener.
 */
public class BaseFragment extends Fragment {
	public static long last_click;
	public long current_click;
	public OnFragmentInteractionListener mListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(provideLayoutRes(), container, false);
		bindViews(view);
		initData();
		setClickListener();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * @return 布局文件id
	 */
	public int provideLayoutRes() {
		return 0;
	}

	/**
	 * 控件绑定
	 */
	public void bindViews(View view) {
	}

	/**
	 * 初始化
	 */
	public void initData() {
	}

	/**
	 * 监听设置
	 */
	public void setClickListener() {
	}

	/**
	 * The sign-in state changed: show what the current user may see.
	 */
	public void changeUserStatus(Context context) {
	}

	public void openActivity(Activity context, Class clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtra(BaseActivity.BUNDLE_KEY, bundle);
		}
		context.startActivity(intent);
	}

	public void openActivityForResult(Activity context, int requestCode, Class clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtra(BaseActivity.BUNDLE_KEY, bundle);
		}
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * What a fragment asks of its host: an action code (constants/UIinterfaceCode), or an action
	 * code with a URL to open.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(int action);

		void onFragmentUrlaction(int action, String url);
	}
}
