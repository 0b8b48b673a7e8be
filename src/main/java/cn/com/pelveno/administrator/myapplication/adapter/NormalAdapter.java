/*
 * Spinner adapter that adds nothing to AbstractSpinerAdapter beyond passing the context up.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;

/**
 * Spinner适配器类<br>
 * <br>
 */
public class NormalAdapter extends AbstractSpinerAdapter
{
	public NormalAdapter(Context context)
	{
		super(context);
	}
}
