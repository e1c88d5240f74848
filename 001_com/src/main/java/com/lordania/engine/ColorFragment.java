/*
 * Inflates a color panel and shows it only when the stored enhanceMode setting is "1"; otherwise
 * the panel is hidden and takes no layout space.
 */
package com.lordania.engine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device.AppStorage;

public class ColorFragment extends Fragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the view that onCreateView inflated. Any value other than "1" selects
		// GONE.
		if (AppStorage.getSharedString("enhanceMode").equals("1"))
			getView().setVisibility(View.VISIBLE);
		else
			getView().setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false leaves attaching the view to the container to the fragment manager.
		return inflater.inflate(R.layout.fragment_color, container, false);
	}
	
}
