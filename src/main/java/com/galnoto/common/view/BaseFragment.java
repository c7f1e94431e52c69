package com.galnoto.common.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dorravan.mpt.nurse.service.RequestHandler;

public class BaseFragment extends Fragment {
	/**
	 * Built for each fragment instance, rebuilt on attach with the hosting activity, and inherited by every subclass.
	 */
	protected RequestHandler handlerForRet = new RequestHandler(getActivity());

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		handlerForRet = new RequestHandler(getActivity());
	}
}
