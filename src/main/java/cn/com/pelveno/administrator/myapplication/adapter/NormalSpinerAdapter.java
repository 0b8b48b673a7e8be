/*
 * A second spinner adapter that only forwards its Context to AbstractSpinerAdapter.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
