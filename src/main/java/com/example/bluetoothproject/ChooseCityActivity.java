/*
 * Lets the user pick a province, then a city, then a district, and returns the chosen City. The
 * radio group holds the current level: checking a button refills the list through show, and
 * tapping an entry stores it in city through choose and moves to the next level. Picking a
 * district ends the screen with result code 8 and the City under "city".
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.bluetoothproject.city.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市：先选省，再选市，再选区；结果码 8，选中的 City 放在 "city" 里
 */
public class ChooseCityActivity extends Activity {

	/**
	 * A custom code, not RESULT_OK, so the caller must test for 8.
	 */
	public static final int RESULT_CITY = 8;
	/** 省 -> 市 -> 区，来自 res/raw/city，每行“省,市,区” */
	private final Map<String, Map<String, List<String>>> data = new LinkedHashMap<String, Map<String, List<String>>>();
	/**
	 * Backing list of the adapter; show refills it in place and then notifies the adapter.
	 */
	private final List<String> shown = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private RadioGroup rg;
	private City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		// A City passed in pre-fills the earlier levels.
		City given = getIntent().getParcelableExtra("city");
		city = given == null ? new City() : given;
		readCities();
		rg = (RadioGroup) findViewById(R.id.rg);
		ListView lv_city = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, R.layout.city_item, R.id.tv_city, shown);
		lv_city.setAdapter(adapter);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				show(checkedId);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(shown.get(position));
			}
		});
		// Checking the button fires the listener set above, which fills the list for the first
		// time.
		rg.check(R.id.rb_province);
	}

	private void choose(String name) {
		// The checked button tells which level the tapped name belongs to.
		int level = rg.getCheckedRadioButtonId();
		if (level == R.id.rb_province) {
			city.setProvince(name);
			rg.check(R.id.rb_city);
		} else if (level == R.id.rb_city) {
			city.setCity(name);
			rg.check(R.id.rb_district);
		} else {
			city.setDistrict(name);
			setResult(RESULT_CITY, new Intent().putExtra("city", city));
			finish();
		}
	}

	private void show(int level) {
		shown.clear();
		if (level == R.id.rb_province) {
			shown.addAll(data.keySet());
		} else {
			// An unset or unknown province or city leaves the list empty.
			Map<String, List<String>> cities = data.get(city.getProvince());
			if (cities != null && level == R.id.rb_city) {
				shown.addAll(cities.keySet());
			} else if (cities != null && cities.get(city.getCity()) != null) {
				shown.addAll(cities.get(city.getCity()));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void readCities() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.city), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] p = line.trim().split(",");
				// Lines without exactly three comma-separated parts are skipped; a repeated line
				// adds its district twice.
				if (p.length == 3) {
					if (!data.containsKey(p[0])) {
						data.put(p[0], new LinkedHashMap<String, List<String>>());
					}
					if (!data.get(p[0]).containsKey(p[1])) {
						data.get(p[0]).put(p[1], new ArrayList<String>());
					}
					data.get(p[0]).get(p[1]).add(p[2]);
				}
			}
			in.close();
		} catch (IOException e) {
			// On a read error the map keeps whatever was read so far.
			e.printStackTrace();
		}
	}
}
