/*
 * Backs an AdapterView with the period tasks of one CourseInfo. Each row shows the task's cover
 * image loaded through Universal Image Loader, its name, a type label, and the tv_huancun view.
 * tv_huancun is hidden when any unit of the task has a matching .mp4 file under the FileHelper
 * default path. Rows are reused through a Holder kept as the view's tag, and every data method
 * reads testList live.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	/**
	 * ImageLoader.getInstance returns the library's shared instance, which the constructor
	 * initialises with the default configuration before any display call.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context mcontext = null;
	private CourseInfo testList = null;

	public VideoAdapter(Context context, CourseInfo list) {
		mcontext=context;
		testList = list;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		// When the URL is empty or loading fails, the launcher icon is shown instead. The view is
		// reset before loading so a recycled row does not keep the previous task's cover, and
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				//设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				//设置图片加载失败显示的图片
				.showImageOnFail(R.mipmap.ic_launcher)
				//加载前先重置ImageView
				.resetViewBeforeLoading(true)
				//设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				//设置图片的解码类型
				// 此样式占用空间较小。
				.bitmapConfig(Bitmap.Config.RGB_565)
				//设置图片渐显的时间
				.displayer(new FadeInBitmapDisplayer(300))
				// 构建完成
				.build();
	}

	@Override
	public int getCount() {
		return testList.getPeriodTasks().size();
	}

	@Override
	public Object getItem(int position) {
		return testList.getPeriodTasks().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means a new row: inflate it and cache its child views in a Holder.
		// Otherwise the Holder is fetched back from the recycled row's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.video_item_layout, null);
			holder.video_items = convertView.findViewById(R.id.video_items);
			holder.fileName = (TextView) convertView
					.findViewById(R.id.file_name);
			holder.tv_specificType = convertView.findViewById(R.id.tv_specificType);
			holder.tv_huancun = convertView.findViewById(R.id.tv_huancun);


			/**
			 * 获取控件封面
			 */
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();

		}

		/**
		 * 用于显示封面
		 */
		imageLoader.displayImage(testList.getPeriodTasks().get(position).getTaskCoverURL(),holder.imageView,options,null);
		/**
		 * 看是否缓存
		 */
		holder.tv_huancun.setVisibility(View.VISIBLE);
		List<Unit> list = testList.getPeriodTasks().get(position).getUnitList();
		for (Unit unit:list){
			// The path is built from the default path, the filtered period id in parentheses, and
			// the unit id. For example, if filterIDChars returns P1 and the unit id is 7, the path
			// ends in "/(P1)7.mp4". One existing file is enough to hide the view.
			String path = FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(testList.getPeriodId())+")" + unit.getId() + ".mp4";
			File VideoLiveFile = new File(path);
			if (VideoLiveFile.exists()) {
				holder.tv_huancun.setVisibility(View.GONE);
			}
		}

		/**
		 * 任务名称
		 */
		holder.fileName.setText(testList.getPeriodTasks().get(position).getTaskName());


		// The label depends on both fields. If taskType is "1", a specificType of "1" gives 逗你学
		// and anything else gives 刷题先锋. For any other taskType, "1" gives 选择, "2" gives 填空 and
		// anything else gives 判断; for example, taskType "2" with specificType "3" gives 判断.
		String specificType = testList.getPeriodTasks().get(position).getTaskType().equals("1")
				? testList.getPeriodTasks().get(position).getSpecificType().equals("1") ? "逗你学":"刷题先锋" :
				testList.getPeriodTasks().get(position).getSpecificType().equals("1") ? "选择":
					testList.getPeriodTasks().get(position).getSpecificType().equals("2") ? "填空":"判断";

		holder.tv_specificType.setText(specificType);

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class Holder {
		/**
		 * 封面
		 */
		ImageView imageView = null;
		/**
		 * 视频文件名称
		 */
		TextView fileName = null;

		TextView tv_huancun = null;
		LinearLayout video_items;
		TextView tv_specificType = null;

	}



}
