/*
 * Central image loading for the app, built around one eagerly created instance. The constructor
 * reads a URL prefix ("photo") and a JSON table of per-domain settings ("images") from
 * SharedPreferences once. The display methods prepend that prefix to relative paths and hand the
 * result to Glide or Picasso with placeholder and error drawables. getUrl and getUrls apply the
 * same prefixing to plain strings, and getMosaicsBitmaps pixelates a bitmap in memory.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.SquareTransform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
	/**
	 * Created when the class loads, so BaseApplication's context must already be available at
	 * first use.
	 */
	private static final ImageUtils single = new ImageUtils();
	private SharedPreferencesUtil share;
	/**
	 * These fields are public and read only at construction. Values saved to the preferences later
	 * are not seen unless these fields are reassigned.
	 */
	public String photo;
	public String images;

	private ImageUtils() {
		share = SharedPreferencesUtil.newInstance(BaseApplication.getContext());
		photo = share.getString("photo", "");
		images = share.getString("images", "");
	}

	public static ImageUtils getInstance() {

		return single;
	}

	/**直接使用资源文件*/
	public void disPlayRes(Context context,int res,ImageView imageView) {
		Glide.with(context)
				.load(res)
				.into(imageView);
	}
	/**使用URL*/
	public void disPlayUrl(Context context, String url, ImageView imageView) {
		if(imageView ==null) {return;}
		// A null url shows the default banner directly. An empty string is not caught here and
		// goes through the prefix step.
		if(url ==null) {
			Glide.with(context)
					.load(R.mipmap.default_banner)
					.into(imageView);
			return;
		}
		// Any url containing "http" anywhere is treated as absolute. Otherwise it is relative,
		// e.g. "a/b.jpg" becomes photo + "a/b.jpg".
		if (!url.contains("http")) {
			url = photo + url;
		}
		Glide.with(context)
				.load(url)
				.error(R.mipmap.default_banner)//错误或者null是显示
				.placeholder(R.mipmap.default_banner)//加载中显示
				.into(imageView);
	}
	/**使用URL*/
	public void disPlayUrlHead(Context context, String url, ImageView imageView) {
		if(imageView ==null) {return;}
		if(url ==null) {
			Glide.with(context)
					.load(R.mipmap.user_head_def)
					.into(imageView);
			return;
		}
		if (!url.contains("http")) {
			url = photo + url;
		}
		Glide.with(context)
				.load(url)
				.placeholder(R.mipmap.user_head_def)
				.error(R.mipmap.user_head_def)
				.into(imageView);
	}
	/**
	 * Works like disPlayUrl, but the caller's drawable is used for a null url, the placeholder and
	 * the error image.
	 */
	public void disPlayUrl(Context context, String url, ImageView imageView,@DrawableRes int res) {
		if(imageView ==null) {return;}
		if(url ==null) {
			Glide.with(context)
					.load(res)
					.into(imageView);
			return;
		}
		if (!url.contains("http")) {
			url = photo + url;
		}
		Glide.with(context)
				.load(url)
				.placeholder(res)
				.error(res)
				.into(imageView);
	}

	/**指定图片大小*/
	public void disPlayUrlSize(Context context, String url, ImageView imageView,int width,int height) {
		// The prefix is added unconditionally, so url must be a relative path here.
		url = photo + url;
		Glide.with(context)
				.load(url)
				.placeholder(R.mipmap.default_banner)
				.error(R.mipmap.default_banner)
				.override(width, height)//指定图片大小
				.centerCrop()	//ScaleType: CENTER_CROP
				.into(imageView);
	}

	/**
	 * Loads through Picasso: the image is resized to width x height, center-cropped, then passed
	 * through SquareTransform. url gets the prefix unconditionally, as in disPlayUrlSize.
	 */
	public void disPlayUrlSquare(Context context, String url, ImageView imageView,int width,int height) {

		Picasso.with(context)
				.load(photo + url)
				.placeholder(R.mipmap.default_banner)
				.error(R.mipmap.default_banner)
				.resize(width,height)
				.centerCrop()
				.transform(new SquareTransform())
				.into(imageView);
	}

	/**使用第三放URL*/
	public void disPlayThirdUrl(Context context, String url, ImageView imageView) {
		// Third-party URLs are loaded as given, with no prefix.
		Glide.with(context)
				.load(url)
				.error(R.mipmap.default_banner)
				.into(imageView);
	}

	/**拼接URL*/
	public String getUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.contains("http")) {
			url = photo + url;
		}
		return url;
	}

	/**
	 * Empty or null entries are kept in place, so the result has the same size and order as
	 * images. The list itself must be non-null.
	 */
	public ArrayList<String> getUrls(List<String> images) {
		ArrayList<String> imagesBig = new ArrayList<>();
		for (String path : images) {
			if (!TextUtils.isEmpty(path)) {
				if (!path.contains("http")) {
					path = photo + path;
				}
				imagesBig.add(path);
			}else{
				imagesBig.add(path);
			}
		}
		return imagesBig;
	}

	/**图片加载
	 * @param context 上下文
	 * @param url 地址
	 */
	public void disPlayGift(Context context, String url, ImageView imageView){
		// DiskCacheStrategy.NONE keeps nothing from these loads in Glide's disk cache.
		Glide.with(context)
				.load(url)
				.placeholder(R.mipmap.default_banner)
				.error(R.mipmap.default_banner)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);
	}

	/**图片加载
	 * @param domain 图片域名，所在domains下标
	 * @param path 图片路径
	 * @param networkImageView 显示图片的控件
	 */
	public void displayImage(int domain, String path, ImageView networkImageView) {
		String prefix = "";
		String params = "";
		// A negative domain uses the photo prefix. Otherwise the images JSON is looked up with the
		// domain as a string key, e.g. 2 becomes "2", and its prefix and params are used when not
		// blank. A missing key falls back to photo, while a present key with a blank prefix leaves
		// the prefix empty.
		if (domain < 0) {
			prefix = photo;
		} else {
			JSONObject array = JSON.parseObject(images);
			if (array != null && array.containsKey("" + domain)) {
				JSONObject domainInfo = array.getJSONObject("" + domain);
				String p_tem = domainInfo.getString("prefix");
				String ps_tem = domainInfo.getString("params");
				prefix = AppUtils.isNotBlank(p_tem) ? p_tem : prefix;
				params = AppUtils.isNotBlank(ps_tem) ? ps_tem : params;

			} else {
				prefix = photo;
			}
		}
		//如果有质量管理、格式、大小控制，在后面追加
		path = prefix + path + params;
	}

	/**
	 * 马赛克处理，处理前
	 */
	public Bitmap getMosaicsBitmaps(Bitmap originBitmap,double degree){
		// gridWidth = w / (int)(w * degree). Example: w = 200 and degree = 0.05 give 10 cells
		// across and 20-pixel squares. If (int)(w * degree) is 0, gridWidth becomes w and the
		// bitmap comes back as an unchanged copy.
		long starTime =System.currentTimeMillis();
		int w = originBitmap.getWidth() ;//参数为要加工的图片
		int h = originBitmap.getHeight() ;

		int []bitmapPixels= new int[w*h] ;//首先，需要把图片转换为intArray(也就是每个像素点的排位）
		originBitmap.getPixels(bitmapPixels, 0, w, 0, 0, w, h);//得到图片的像素值
		int gridWidth =(int) ((double)w*degree);
		if(gridWidth==0){gridWidth =w;}
		else{  gridWidth =w/gridWidth;}//计算每个“格子”的边长化的像素宽度
		// A cell as wide or tall as the image would hold a single color, so an unpixelated copy is
		// returned instead.
		if (gridWidth >= w || gridWidth >= h) {
			return Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
		}
		for (int i = 0; i < h; i += gridWidth) {//按gridWidth填充“格子”
			for (int j = 0; j < w; j += gridWidth) {
				// Each cell takes the color of its top-left pixel. The position bound stops writes
				// past the last row when h is not a multiple of gridWidth.
				int pixel = bitmapPixels[w * i + j];//取得格子左上角的像素值，作为这个格子的颜色
				for (int k = 0; k < gridWidth; k++) {//按取得的颜色，填充这个“格子”
					for (int m = 0; m < gridWidth; m++) {
						int position =(i + k) * w + j + m;//计算其他像素点位置
						if (position < bitmapPixels.length) {
							bitmapPixels[position] = pixel;
						}
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
		long endTime =System.currentTimeMillis();
		return  bitmap;
	}
}
