/*
 * Shows a two-list category browser: the left list holds top-level Type entries and the right list
 * holds the Category children of the chosen one. The first onCreateView with an empty mTypes asks
 * HttpRequestHome for categories; the reply reaches mHandler, which replaces mTypes and fills both
 * lists, starting with the first type's children. mTypes is a field, so when the same fragment
 * recreates its view, it reuses the list without a new request. Tapping a left entry moves the
 * highlight and reloads the right list, and the search icon opens SearchActivity.
 */
package com.fenrevio.aimama.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.CategoryAdapter;
import com.fenrevio.aimama.adapter.TypeAdapter;
import com.fenrevio.aimama.entity.Category;
import com.fenrevio.aimama.entity.Type;
import com.fenrevio.aimama.home.SearchActivity;
import com.fenrevio.aimama.http.HttpRequestHome;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;

public class Fragment_pinlei extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView mTitle;
	private ImageView mRight;
	private TypeAdapter mTypeAdapter;
	private ListView mTypeList;
	private ArrayList<Type> mTypes=new ArrayList<Type>();
	private ArrayList<Category> mCategories=new ArrayList<Category>();
	private CategoryAdapter mCategoryAdapter;
	private ListView mCateList;
	
	private String mCat_Id="";
	
	View view;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);        
        view = inflater.inflate(R.layout.fragment_pinlei, container, false);        
        initViews(view);
        // Asks only when nothing is cached; the empty adapter set in initViews shows until the
        // reply arrives.
        if(mTypes.size()<=0)
        {
        	HttpRequestHome.getInstance(getActivity()).init(mHandler).CategoryRequest();
        	
        }
        return view;
    }
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the tab was left is dropped; mTypes stays empty, so the
			// next onCreateView asks again.
			if (getActivity() == null) return;
			switch (msg.what) {
			case Constants.CATEGORY:
				// A new adapter is built because mTypes now refers to a different list than the
				// one the adapter from initViews holds.
				mTypes=(ArrayList<Type>)msg.obj;
				
				mTypeAdapter = new TypeAdapter(getActivity(), mTypes);
				mTypeList.setAdapter(mTypeAdapter);
				mTypeAdapter.notifyDataSetChanged();
				
				// The right list starts with the first type's children; with no types, or a first
				// type without children, it keeps whatever adapter it had.
				if(mTypes.size()>0){
					mCategories=mTypes.get(0).getChildren();
					
					if(mCategories.size()>0){
						mCategoryAdapter = new CategoryAdapter(getActivity(), mCategories);
						mCateList.setAdapter(mCategoryAdapter);				
					}
				}
				
				break;
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private void initViews(View v){
		mTitle = (TextView) v.findViewById(R.id.top_title);
		mRight = (ImageView) v.findViewById(R.id.top_rigth);
		
		mTitle.setText("商品分类");
		mRight.setImageResource(R.drawable.search);
		mRight.setOnClickListener(this);
		
		mTypeList = (ListView) v.findViewById(R.id.pop_list_1);
		
		mTypeAdapter = new TypeAdapter(getActivity(), mTypes);
		mTypeList.setAdapter(mTypeAdapter);
			
		mTypeList.setOnItemClickListener(this);
		
		mCateList = (ListView) v.findViewById(R.id.pop_list_2);
		mCateList.setOnItemClickListener(this);
		
		
		// Rebuilds the right list from cached types when the view is recreated, matching what
		// mHandler does on the first reply.
		if(mTypes.size()>0){
			mCategories=mTypes.get(0).getChildren();
			if(mCategories.size()>0){
				mCategoryAdapter = new CategoryAdapter(getActivity(), mCategories);
				mCateList.setAdapter(mCategoryAdapter);				
			}				
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rigth:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Position of the highlighted left entry and its row view; itemview starts null, so the first
	 * tap has nothing to reset.
	 */
	int mSelectedPosition=0;
	View itemview = null;
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.pop_list_1:
			mCategories=mTypes.get(position).getChildren();
			if(mCategories.size()>0){
				if(mSelectedPosition!=position&&itemview!=null){
					itemview.setBackgroundResource(R.color.qianhui);
					((TextView)itemview.findViewById(R.id.list1_item_TextView)).setTextColor(Color.rgb(102,102,102));
				}
				view.setBackgroundResource(R.color.baise);
				((TextView)view.findViewById(R.id.list1_item_TextView)).setTextColor(Color.rgb(99,206,107));
				mSelectedPosition=position;
				itemview=view;
				
				mCategoryAdapter = new CategoryAdapter(getActivity(), mCategories);
				mCateList.setAdapter(mCategoryAdapter);
			}else if(mCategories.size()==0){
				mCat_Id=mTypes.get(position).getCat_id();
			}
			
			break;		
		default:
			break;
		}
	}

	
}
