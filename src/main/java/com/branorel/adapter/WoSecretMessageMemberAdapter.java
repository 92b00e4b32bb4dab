/*
 * Shows a row of members, each item being a Bitmap, a WoSocialDataBean or a
 * WoSecretMessageDetailsBean.SecretData.SecretDetailsData. getView picks the image and name to
 * show by item type. For the two bean types, it wires the remove control to delete that item from
 * the shared list and redraw. The last position hides its remove control.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.WoSecretMessageDetailsBean;
import com.branorel.bean.WoSocialDataBean;

import java.util.List;

/**
 * 成员适配器
 */
public class WoSecretMessageMemberAdapter extends BaseAdapter
{
	/**
	 * The same instance that getListMessage returns, so callers see the removals made by the
	 * remove controls.
	 */
	private List<Object> list;
	private LayoutInflater mInflater;
	private Activity activity;

	public WoSecretMessageMemberAdapter(Activity activity, List<Object> list)
	{
		this.activity = activity;
		this.list = list;
		this.mInflater = LayoutInflater.from(activity);
	}

	public List<Object> getListMessage()
	{
		return list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("all")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;

		if (null == convertView)
		{
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it; the list adds the view itself.
			convertView = mInflater.inflate(R.layout.wo_set_tag_set_message_member_item, parent, false);

			vh = new ViewHolder();
			vh.mName = (TextView) convertView.findViewById(R.id.tv_wo_set_tag_message_member_item_name);
			vh.mIcon = (ImageView) convertView.findViewById(R.id.aiv_wo_set_tag_message_member_item_icon);
			vh.mRemove = (RelativeLayout) convertView.findViewById(R.id.aiv_wo_set_tag_message_member_item_remove);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// 最后一项不显示删除按钮
		if (list.size() - 1 == position)
		{
			// The check uses the current size on every draw, so after a removal the new last row
			// hides its control. Both branches run because a recycled row may have had the other
			// state.
			vh.mRemove.setVisibility(View.GONE);
		}
		else
		{
			vh.mRemove.setVisibility(View.VISIBLE);
		}
		vh.mIcon.setScaleType(ImageView.ScaleType.CENTER);

		if (list.get(position) instanceof Bitmap)
		{
			// A Bitmap item shows only its image; the name is hidden and this branch sets no
			// remove listener.
			vh.mIcon.setImageBitmap((Bitmap) list.get(position));
			vh.mName.setVisibility(View.GONE);
		}
		else if (list.get(position) instanceof WoSocialDataBean)
		{
			vh.mName.setVisibility(View.VISIBLE);
			vh.mName.setText(((WoSocialDataBean)list.get(position)).getName());
			Glide.with(activity).load("http://img.example/uploads/avatar/" + ((WoSocialDataBean)list.get(position)).getAvatar()).into(vh.mIcon);
			vh.mRemove.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the one captured at draw time; notifyDataSetChanged redraws the
					// rows and attaches listeners with their current positions.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		else if (list.get(position) instanceof WoSecretMessageDetailsBean.SecretData.SecretDetailsData)
		{
			vh.mName.setVisibility(View.VISIBLE);
			// This type displays getNickname where the other bean type uses getName.
			vh.mName.setText(((WoSecretMessageDetailsBean.SecretData.SecretDetailsData)list.get(position)).getNickname());
			Glide.with(activity).load("http://img.example/uploads/avatar/" + ((WoSecretMessageDetailsBean.SecretData.SecretDetailsData)list.get(position)).getAvatar()).into(vh.mIcon);
			vh.mRemove.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	private class ViewHolder
	{
		private TextView mName;
		private ImageView mIcon;
		private RelativeLayout mRemove;
	}
}
