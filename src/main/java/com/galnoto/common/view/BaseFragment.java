package com.galnoto.common.view;

import android.support.v4.app.Fragment;

import com.dorravan.mpt.nurse.service.RequestHandler;

public class BaseFragment extends Fragment {
	/**
	 * Built once per fragment instance, at construction, and inherited by every subclass.
	 */
	protected RequestHandler handlerForRet = new RequestHandler(getActivity());
}
