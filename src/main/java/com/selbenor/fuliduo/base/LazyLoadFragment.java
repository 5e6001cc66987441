package com.selbenor.fuliduo.base;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

/**
 * Base for pages that load their content when shown. Subclasses supply loadData.
 */
public abstract class LazyLoadFragment extends Fragment {
	protected boolean userVisible;
	protected c_2 displayOptions;
	protected d_2 imageLoader = d_2.a();
	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public void showToast(String message) {

		Toast.makeText(this.getActivity(), message,
				Toast.LENGTH_SHORT).show();
	}
	
	protected void setDisplayOptions(int defaultImageResId,
			int displayerParam) {
		try{
			// Loader setup errors are swallowed so the display options are still built.
			this.imageLoader.a(e_2.a(this.getActivity()));
		}catch(Exception e){
			// failures while initialising the loader are ignored
		}
		if (displayerParam == -1) {

			this.displayOptions = new c_2.a_2()
					.a(defaultImageResId).b(defaultImageResId)
					.c(defaultImageResId).b().c().a(com.a.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).d();

		} else {
			this.displayOptions = new c_2.a_2()
					.a(defaultImageResId).b(defaultImageResId)
					.c(defaultImageResId).b().c().a(com.a.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
					.a(new com.a.a.b.c.d(displayerParam)).d();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it. This gives the same value as
		// isVisibleToUser.
		if (getUserVisibleHint()) {
			this.userVisible = true;
			onVisibleToUser();
		} else {
			this.userVisible = false;
			onInvisibleToUser();
		}
	}

	protected void onVisibleToUser() {
		// By default loadData runs every time the page becomes visible, not only the first time.
		// Override this method to change that.
		loadData();
	}

	protected void onInvisibleToUser() {

	}

	protected abstract void loadData();
}
