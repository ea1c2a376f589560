/*
 * Edits one stored shipping address: it pre-fills the form from the intent extras, walks a chain
 * of five region spinners, and sends AddressUpDate with the chosen ids. Each spinner starts with a
 * single seed entry holding the stored name. The server lists then arrive at mHandler level by
 * level: provinces, cities, counties, streets (Yanjie) and Xiaoqu. The extras sit one key off the
 * spinners: province matches "country", city "province", county "city", street "district" and
 * Xiaoqu "area". Selecting an item records its id and requests the next level, and the handler
 * also asks for cities and counties once it finds the stored province and city.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.aimama.LoginActivity;
import com.fenrevio.aimama.R;
import com.fenrevio.aimama.adapter.ProvinceAdapter;
import com.fenrevio.aimama.entity.Regions;
import com.fenrevio.aimama.http.HttpRequestMe;
import com.fenrevio.aimama.util.Constants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressUpdateActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mBack;
	private ImageView mRight;
	private EditText mAddress_name, mAddress_telNum, mAddress_detail;
	private Button mDefault;
	private Spinner province_name, city_name, district_name, jie_name,
			xiaoqu_name;
	private ProvinceAdapter mAdapter;
	/**
	 * Parent id sent with the top-level Region_Province request in initViews.
	 */
	private String id = "0";
	/**
	 * Sent as the last AddressUpDate argument. It stays "0" until the default button copies
	 * address_id into it, and keeps that value for any later save from this screen.
	 */
	private String default_id = "0";
	private ArrayList<Regions> list_province_name = new ArrayList<Regions>(),
			list_city_name = new ArrayList<Regions>(),
			list_district_name = new ArrayList<Regions>(),
			list_yanjie_name = new ArrayList<Regions>(),
			list_xiaoqu_name = new ArrayList<Regions>();
	/**
	 * Region ids filled by handler matches and spinner selections; any id still null at save time
	 * is passed to AddressUpDate as null.
	 */
	private String province_id, city_id, district_id, yanjie_id, xiaoqu_id,
			address_id;
	private Intent intent;
	private SharedPreferences mShared;
	/**
	 * Checked with matches(), so the whole text must fit one branch. The branches are 11 digits
	 * starting 13, 15, 17 or 18 (13912345678), or a zero-led area code with a dash: 0xx-xxxxxxxx
	 * (010-12345678) or 0xxx-xxxxxxx (0755-1234567).
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))"
			+ "\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	/**
	 * Receives HttpRequestMe replies by msg.what; each region case replaces that level's list and
	 * sets a new adapter on its spinner.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.REGION_Province:
				// Moves the entry named like the "country" extra to index 0, so the spinner, which
				// starts at position 0 after setAdapter, shows the stored province. Each match
				// also records province_id and requests its cities. Remove-then-insert keeps the
				// loop correct: with [A, B, C] and B matching at i = 1 the list becomes [B, A, C],
				// and i = 2 still reaches C, since A was already checked.
				list_province_name = (ArrayList<Regions>) msg.obj;
				for (int i = 0; i < list_province_name.size(); i++) {
					Regions regions = list_province_name.get(i);
					if (regions.getName().equals(intent.getStringExtra(
							"country"))) {
						AddressUpdateActivity.this.province_id = regions.getId();
						list_province_name.remove(i);
						list_province_name.add(0, regions);
						HttpRequestMe.getInstance(AddressUpdateActivity.this)
								.init(mHandler)
								.Region_City(AddressUpdateActivity.this.province_id);
					}
				}
				mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
						list_province_name);
				province_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_City:
				// Same move-to-front as for provinces, matched against the "province" extra; a
				// match sets city_id and requests its counties.
				list_city_name = (ArrayList<Regions>) msg.obj;
				for (int i = 0; i < list_city_name.size(); i++) {
					Regions regions = list_city_name.get(i);
					if (regions.getName().equals(intent.getStringExtra("province"))) {
						AddressUpdateActivity.this.city_id = regions.getId();
						list_city_name.remove(i);
						list_city_name.add(0, regions);
						HttpRequestMe.getInstance(AddressUpdateActivity.this)
								.init(mHandler)
								.Region_County(AddressUpdateActivity.this.city_id);
					}
				}
				mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
						list_city_name);
				city_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_County:
				// Matched against the "city" extra. No street request is made here; streets are
				// requested by district_name's selection listener.
				list_district_name = (ArrayList<Regions>) msg.obj;
				for (int i = 0; i < list_district_name.size(); i++) {
					Regions regions = list_district_name.get(i);
					if (regions.getName().equals(
							intent.getStringExtra("city"))) {
						AddressUpdateActivity.this.district_id = regions.getId();
						list_district_name.remove(i);
						list_district_name.add(0, regions);
					}
				}
				mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
						list_district_name);
				district_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_JIE:
				// 获取街道
				list_yanjie_name = (ArrayList<Regions>) msg.obj;
				for (int i = 0; i < list_yanjie_name.size(); i++) {
					Regions regions = list_yanjie_name.get(i);
					if (regions.getName().equals(
							intent.getStringExtra("district"))) {
						AddressUpdateActivity.this.yanjie_id = regions.getId();
						list_yanjie_name.remove(i);
						list_yanjie_name.add(0, regions);
					}
				}
				mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
						list_yanjie_name);
				jie_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_XIAOQU:
				// 获取小区
				list_xiaoqu_name = (ArrayList<Regions>) msg.obj;
				for (int i = 0; i < list_xiaoqu_name.size(); i++) {
					Regions regions = list_xiaoqu_name.get(i);
					if (regions.getName().equals(intent.getStringExtra("area"))) {
						xiaoqu_id = regions.getId();
						list_xiaoqu_name.remove(i);
						list_xiaoqu_name.add(0, regions);
					}
				}
				mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
						list_xiaoqu_name);
				xiaoqu_name.setAdapter(mAdapter);
				break;
			// Code 404 only shows the message; the form stays as it is.
			case 404:
				Toast.makeText(AddressUpdateActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// A successful update shows the server message and closes the form; when opened from
			// AddressManagerActivity, that screen refetches its list in onRestart.
			case Constants.ADDRESS_UPDATE:
				Toast.makeText(AddressUpdateActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 100:
				Toast.makeText(AddressUpdateActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				// This local shadows the field only inside the switch; the field holding the
				// address extras is left as it was.
				Intent intent=new Intent();
				intent.setClass(AddressUpdateActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_recompose);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		initViews();
		// The handler reads this field to match region names against the stored address.
		intent = getIntent();
		intent.getStringExtra("id");
		Log.i("id", "--update_id" + intent.getStringExtra("id"));
		mAddress_name.setText(intent.getStringExtra("consignee"));
		mAddress_detail.setText(intent.getStringExtra("address"));
		mAddress_telNum.setText(intent.getStringExtra("mobile"));

		intent.getStringExtra("province");
		intent.getStringExtra("city");
		intent.getStringExtra("district");
		// The id sent with every AddressUpDate call, and the value the default button copies into
		// default_id.
		address_id = intent.getStringExtra("id");
		// Each seed has only a name and no id set, so the five spinners show the stored address
		// before any server list arrives. The handler later replaces these lists outright.
		Regions provinceSeed = new Regions();
		provinceSeed.setName(intent.getStringExtra("country"));
		list_province_name.add(provinceSeed);
		Regions citySeed = new Regions();
		citySeed.setName(intent.getStringExtra("province"));
		list_city_name.add(citySeed);
		Regions districtSeed = new Regions();
		districtSeed.setName(intent.getStringExtra("city"));
		list_district_name.add(districtSeed);
		Regions yanjieSeed = new Regions();
		yanjieSeed.setName(intent.getStringExtra("district"));
		list_yanjie_name.add(yanjieSeed);
		Regions xiaoquSeed = new Regions();
		xiaoquSeed.setName(intent.getStringExtra("area"));
		list_xiaoqu_name.add(xiaoquSeed);

		// mAdapter is reused, so after these calls it refers to the Xiaoqu adapter; each spinner
		// keeps its own.
		mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
				list_province_name);
		province_name.setAdapter(mAdapter);
		mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
				list_city_name);
		city_name.setAdapter(mAdapter);
		mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
				list_district_name);
		district_name.setAdapter(mAdapter);
		mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
				list_yanjie_name);
		jie_name.setAdapter(mAdapter);
		mAdapter = new ProvinceAdapter(AddressUpdateActivity.this,
				list_xiaoqu_name);
		xiaoqu_name.setAdapter(mAdapter);
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("修改收货地址");
		mBack = (TextView) findViewById(R.id.top_back);
		mBack.setText("<返回");
		mBack.setOnClickListener(this);
		mRight = (ImageView) findViewById(R.id.top_rigth);
		mRight.setImageResource(R.drawable.add);
		mRight.setOnClickListener(this);
		mDefault = (Button) findViewById(R.id.add_address_default);
		mDefault.setOnClickListener(this);
		mAddress_name = (EditText) findViewById(R.id.add_address_name);
		mAddress_telNum = (EditText) findViewById(R.id.add_address_telNum);
		mAddress_detail = (EditText) findViewById(R.id.add_address_detail);

		province_name = (Spinner) findViewById(R.id.province_name);
		// 获取省份
		HttpRequestMe.getInstance(this).init(mHandler).Region_Province(id);
		province_name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Refreshing the spinner's adapter on release makes the dropdown show the latest
				// province list without resetting the current pick. Returning false lets the
				// spinner still open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((ProvinceAdapter) province_name.getAdapter())
							.notifyDataSetChanged();
				}
				return false;
			}

		});

		province_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Guarded because an empty list has no position; province_id then keeps its last
				// value.
				if (list_province_name.size() != 0) {
					Regions region = list_province_name.get(position);
					province_id = region.getId();
				}
				// No city request is made while no province id is known.
				if (province_id != null) {
					// 获取市区

					HttpRequestMe.getInstance(AddressUpdateActivity.this)
							.init(mHandler)
							.Region_City(AddressUpdateActivity.this.province_id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		city_name = (Spinner) findViewById(R.id.city_name);

		city_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the province listener there is no empty-list check. position indexes
				// list_city_name, which onCreate and the handler each set together with the
				// spinner's adapter.
				Regions region = list_city_name.get(position);
				AddressUpdateActivity.this.city_id = region.getId();
				if (AddressUpdateActivity.this.city_id != null) {
					// 获取区县
					HttpRequestMe.getInstance(AddressUpdateActivity.this)
							.init(mHandler)
							.Region_County(AddressUpdateActivity.this.city_id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		district_name = (Spinner) findViewById(R.id.district_name);
		district_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Regions region = list_district_name.get(position);
				AddressUpdateActivity.this.district_id = region.getId();
				// A null id stops the chain at this level; the street level below has the same
				// check.
				if (AddressUpdateActivity.this.district_id != null) {
					// 获取街道
					HttpRequestMe.getInstance(AddressUpdateActivity.this)
							.init(mHandler)
							.Region_Yanjie(AddressUpdateActivity.this.district_id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		jie_name = (Spinner) findViewById(R.id.yanjie_name);
		jie_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Regions region = list_yanjie_name.get(position);
				AddressUpdateActivity.this.yanjie_id = region.getId();
				if (AddressUpdateActivity.this.yanjie_id != null) {
					// 获取小区
					HttpRequestMe.getInstance(AddressUpdateActivity.this)
							.init(mHandler)
							.Region_Xiaoqu(AddressUpdateActivity.this.yanjie_id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		xiaoqu_name = (Spinner) findViewById(R.id.xiaoqu_name);
		xiaoqu_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The last level only records its id; nothing further is requested.
				Regions region = list_xiaoqu_name.get(position);
				AddressUpdateActivity.this.xiaoqu_id = region.getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 创建 Pattern 对象
		Pattern regexP = Pattern.compile(PHONE);
		// 创建 Matcher 对象
		Matcher matcher = regexP.matcher(mAddress_telNum.getText().toString());
		boolean flagPhone = matcher.matches();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// Default button: same checks as save, but it copies address_id into default_id before
		// sending, and a bad number breaks out of the switch at once.
		case R.id.add_address_default:
			if (mAddress_name.getText() != null
					&& !mAddress_name.getText().toString().equals("")) {
				if (mAddress_telNum.getText() != null
						&& !mAddress_telNum.getText().toString().equals("")) {
					// The number must match PHONE here too, as for the save button.
					if (flagPhone != true) {
						Toast.makeText(AddressUpdateActivity.this, "输入手机号码有误", Toast.LENGTH_LONG).show();
						break;
					}
					if (mAddress_detail.getText() != null
							&& !mAddress_detail.getText().toString()
									.equals("")) {
						default_id = address_id;
						// Sent once the three fields are filled and the number matches PHONE.
						HttpRequestMe
								.getInstance(AddressUpdateActivity.this)
								.init(mHandler)
								.AddressUpDate(mShared.getString("sid", ""),
										mShared.getString("uid", ""),
										address_id,
										mAddress_name.getText().toString()
												.trim(), province_id, city_id,
										district_id, yanjie_id, xiaoqu_id,
										mAddress_detail.getText().toString()
												.trim(),
										mAddress_telNum.getText().toString()
												.trim(), default_id);
					} else {
						Toast.makeText(AddressUpdateActivity.this, "请输入详细地址",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AddressUpdateActivity.this, "请输入电话号码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddressUpdateActivity.this, "请输入收货人姓名",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Save sends the current default_id, which is "0" unless the default button set it earlier
		// on this screen.
		case R.id.top_rigth:
			if (mAddress_name.getText() != null
					&& !mAddress_name.getText().toString().equals("")) {
				if (mAddress_telNum.getText() != null
						&& !mAddress_telNum.getText().toString().equals("")) {
					// A bad number only shows the toast; the request is skipped and the screen
					// stays open.
					if (flagPhone != true) {
						Toast.makeText(AddressUpdateActivity.this, "输入手机号码有误",
								Toast.LENGTH_LONG).show();

					} else {
						if (mAddress_detail.getText() != null
								&& !mAddress_detail.getText().toString()
										.equals("")) {
							HttpRequestMe
									.getInstance(AddressUpdateActivity.this)
									.init(mHandler)
									.AddressUpDate(
											mShared.getString("sid", ""),
											mShared.getString("uid", ""),
											address_id,
											mAddress_name.getText().toString()
													.trim(), province_id,
											city_id, district_id, yanjie_id,
											xiaoqu_id,
											mAddress_detail.getText()
													.toString().trim(),
											mAddress_telNum.getText()
													.toString().trim(),
											default_id);
						} else {
							Toast.makeText(AddressUpdateActivity.this,
									"请输入详细地址", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(AddressUpdateActivity.this, "请输入电话号码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddressUpdateActivity.this, "请输入收货人姓名",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

}
