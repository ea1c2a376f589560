/*
 * Screen for adding a delivery address. The user types a name, phone and detail, and picks a
 * region through five cascading spinners: province, city, district, street and estate. Each
 * level's list is fetched through HttpRequestMe with mHandler. When a list arrives, the handler
 * stores it and installs a new ProvinceAdapter. A selection in a spinner records that level's id
 * and requests the next level, so the chain runs from the province request in initViews down to
 * the estate. The save and default buttons validate input, then call AddressAdd with the stored
 * ids and the sid and uid from preferences. The reply returns to the same handler.
 */
package com.fenrevio.aimama.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 收货地址添加界面
 */
public class AddressAddActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private TextView mBack;
	private ImageView mRight;
	private EditText mAddress_name;// 收货人姓名
	private EditText mAddress_telNum;// 手机号码
	private EditText mAddress_detail;// 详细地址

	/**
	 * Parent id "0" is sent for the first province request.
	 */
	private String id = "0";// 省市ID传递
	/**
	 * This is sent as the default-address flag. It is "0" until the default button is tapped; only
	 * that tap sets it to "1", and nothing in this class sets it back.
	 */
	private String default_id = "0";// 是否为默认地址
	private Button mDefault;
	private SharedPreferences mShared;

	private Spinner province_name;// 地址省
	private Spinner city_name;// 地址市
	private Spinner district_name;// 地址区
	private Spinner yanjie_name;// 地址沿街
	private Spinner xiaoqu_name;// 地址小区

	private ProvinceAdapter mAdapter;

	/**
	 * Each id stays null until its spinner reports a selection. AddressAdd receives whatever is
	 * stored at the moment of the tap.
	 */
	private String province_id;
	private String city_id;
	private String district_id;
	private String yanjie_id;
	private String xiaoqu_id;

	/**
	 * Each list backs one spinner and is replaced whole when the handler receives that level. The
	 * listeners index into it by position, so it must be the list that spinner's adapter was built
	 * from.
	 */
	private ArrayList<Regions> list_province_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_city_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_district_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_yanjie_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_xiaoqu_name = new ArrayList<Regions>();

	
	/**
	 * Accepts three forms. An 11-digit mobile number starting 13, 15, 17 or 18, such as
	 * 13812345678. A 3-digit area code with 8 digits, such as 010-12345678. A 4-digit area code
	 * with 7 digits, such as 0123-1234567. onClick uses matches(), so the whole string must fit
	 * one alternative.
	 */
	private final String PHONE= "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
	/**
	 * For what 404, the handler shows the error text. For 100, it shows the text and opens
	 * LoginActivity without closing this screen. For ADDRESS_ADD, it shows the result and closes
	 * the screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 100:
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(AddressAddActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case Constants.ADDRESS_ADD:
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case Constants.REGION_Province:
				// msg.obj is cast unchecked to the Regions list produced by the request. mAdapter
				// is reassigned for every level, so it only refers to the latest adapter.
				list_province_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this,
						list_province_name);
				province_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_City:
				list_city_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this,
						list_city_name);
				city_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_County:
				list_district_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this,
						list_district_name);
				district_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_JIE:
				list_yanjie_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this,
						list_yanjie_name);
				yanjie_name.setAdapter(mAdapter);
				break;
			case Constants.REGION_XIAOQU:
				list_xiaoqu_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this,
						list_xiaoqu_name);
				xiaoqu_name.setAdapter(mAdapter);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adderss_add);
		// The "user" preferences supply the sid and uid sent with each AddressAdd call.
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (TextView) findViewById(R.id.top_back);
		mRight = (ImageView) findViewById(R.id.top_rigth);

		mTitle.setText("添加收货地址");
		mBack.setText("<返回");
		mBack.setOnClickListener(this);

		mRight.setImageResource(R.drawable.add);
		mRight.setOnClickListener(this);

		mDefault = (Button) findViewById(R.id.add_address_default);
		mDefault.setOnClickListener(this);

		mAddress_name = (EditText) findViewById(R.id.add_address_name);
		mAddress_telNum = (EditText) findViewById(R.id.add_address_telNum);
		mAddress_detail = (EditText) findViewById(R.id.add_address_detail);

		// 获取省
		province_name = (Spinner) findViewById(R.id.province_name);
		// This starts the cascade. The province reply arrives as REGION_Province, and once the
		// province spinner reports a selection, the listener below asks for cities.
		HttpRequestMe.getInstance(this).init(mHandler).Region_Province(id);
		province_name
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// position indexes list_province_name as case 41 last set it.
						Regions regions = list_province_name.get(position);
						// The chosen province id is kept for AddressAdd and also used as the
						// parent for the city request. Each lower spinner repeats this pattern one
						// level down.
						province_id = regions.getId();
						// 获取市
						HttpRequestMe.getInstance(AddressAddActivity.this)
								.init(mHandler).Region_City(province_id);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		city_name = (Spinner) findViewById(R.id.city_name);
		city_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Regions regions = list_city_name.get(position);
				city_id = regions.getId();
				// 获取市下区
				HttpRequestMe.getInstance(AddressAddActivity.this).init(
						mHandler).Region_County(city_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		district_name = (Spinner) findViewById(R.id.district_name);
		district_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Regions regions = list_district_name.get(position);
				district_id = regions.getId();
				// 获取区下沿街
				HttpRequestMe.getInstance(AddressAddActivity.this).init(
						mHandler).Region_Yanjie(district_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		yanjie_name = (Spinner) findViewById(R.id.yanjie_name);
		yanjie_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Regions regions = list_yanjie_name.get(position);
				yanjie_id = regions.getId();
				// 沿街下小区
				HttpRequestMe.getInstance(AddressAddActivity.this).init(
						mHandler).Region_Xiaoqu(yanjie_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		xiaoqu_name = (Spinner) findViewById(R.id.xiaoqu_name);
		xiaoqu_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The estate is the last level, so this listener only records the id and requests
				// nothing.
				Regions regions = list_xiaoqu_name.get(position);
				xiaoqu_id = regions.getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		//正则匹配手机号或电话
		Pattern regexP = Pattern.compile(PHONE);
		
		Matcher matcher = regexP.matcher(mAddress_telNum.getText().toString());
		boolean flagPhone = matcher.matches();
		
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.add_address_default:
			// Checks run in order: name, phone, phone format, detail. The first failure shows its
			// toast and stops, and the request is sent only when all of them pass.
			if (mAddress_name.getText()!=null && !mAddress_name.getText().toString().equals("")) {
				if (mAddress_telNum.getText() != null && !mAddress_telNum.getText().toString().equals("")) {
					if (flagPhone == false) {
						Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
						
					} else {
						if (mAddress_detail.getText() != null&& !mAddress_detail.getText().toString().equals("")) {
							// The flag is set before the request, so this address is sent as the
							// default, and later saves from the top-right button also send "1".
							default_id = "1";
						
							HttpRequestMe.getInstance(this)
									.init(mHandler)
									.AddressAdd(mShared.getString("sid", ""),
											mShared.getString("uid", ""),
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
							Toast.makeText(this, "请输入详细地址",Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(this, "请输入电话号码",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入收货人姓名",Toast.LENGTH_SHORT).show();
			}
			break;
		// This runs the same validation as the default button but sends the current default_id,
		// which is "0" unless the default button was tapped earlier.
		case R.id.top_rigth:
			if (mAddress_name.getText()!=null && !mAddress_name.getText().toString().equals("")) {
				if (mAddress_telNum.getText() != null && !mAddress_telNum.getText().toString().equals("")) {
					if (flagPhone == false) {
						Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
					} else {
						if (mAddress_detail.getText() != null && !mAddress_detail.getText().toString().equals("")) {
							HttpRequestMe.getInstance(this).init(mHandler)
									.AddressAdd(mShared.getString("sid", ""),mShared.getString("uid", ""),
											mAddress_name.getText().toString().trim(), province_id,city_id, district_id, yanjie_id,xiaoqu_id,
											mAddress_detail.getText().toString().trim(),
											mAddress_telNum.getText().toString().trim(), default_id);
						} else {
							Toast.makeText(this, "请输入详细地址",Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(this, "请输入电话号码",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入收货人姓名",Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
}
