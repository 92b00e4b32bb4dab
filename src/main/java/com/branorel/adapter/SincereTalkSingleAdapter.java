/*
 * Shows a single-choice list of checkboxes. The field i holds the selected position. Taps are only
 * passed on to the OnClickListenerSelec; the caller decides the selection and calls
 * setSelectState, which stores the position and redraws every row.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.branorel.R;
import com.branorel.bean.SincereTalkBean;

import java.util.List;

/*
*是用于诚心交谈页面，扎堆的单个选择状态
* */
public class SincereTalkSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private OnClickListenerSelec onClickListenerSelec;
	/**
	 * The starting value 1000 matches no row in a list shorter than 1001 items, so nothing is
	 * checked at first.
	 */
	private int i=1000;
	private List<SincereTalkBean.Data.Children> list;
	private final LayoutInflater from;

	public SincereTalkSingleAdapter(Activity context, List<SincereTalkBean.Data.Children> list) {
		this.list=list;
		from = LayoutInflater.from(context);
	}

	public void onClickSelecState(OnClickListenerSelec onClickListenerSelec) {
		this.onClickListenerSelec=onClickListenerSelec;
	}

	/**
	 * Despite its name, the argument is compared against row positions, not item ids.
	 */
	public void setSelectState(int id){
		i=id;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(from.inflate(R.layout.sincer_talk_tab_item,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final int positions=position;
		final ViewHolder holderView= (ViewHolder) holder;
		holderView.mCheckBox.setText(list.get(positions).getContent());
		// The click listener is attached only when one is already registered at bind time, so
		// onClickSelecState should be called before rows are bound.
		if (onClickListenerSelec!=null){
			holderView.mCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListenerSelec.onClickSelec(holderView.mCheckBox,positions);
				}
			});
		}
		// The selected row is made unclickable so that tapping it again does nothing. setClickable
		// runs after setOnClickListener, which would otherwise turn clickable back on.
		if (i == positions) {//当前为选中状态
			holderView.mCheckBox.setChecked(true);
			holderView.mCheckBox.setClickable(false);
		} else {
			holderView.mCheckBox.setChecked(false);
			holderView.mCheckBox.setClickable(true);
		}
	}

	@Override
	public int getItemCount() {
		return list==null ? 0 : list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		private CheckBox mCheckBox;
		public ViewHolder(View itemView) {
			super(itemView);
			mCheckBox= (CheckBox) itemView.findViewById(R.id.cb_sincer_talk_tab_item);
		}
	}

	public interface OnClickListenerSelec{
		void onClickSelec(View v,int i);
	}
}
