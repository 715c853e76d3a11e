/*
 * Reads the whole area resource once in onCreate into two lists, provinces and citys, that share
 * one index. It then swaps the content view between the province list and the city list of one
 * province. The province field records which of the two is showing: the back button reads it to
 * step from cities back to provinces or to cancel the pick, and the city click reads it to build
 * the result.
 */
package com.melvafen.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Area picker: the provinces of R.raw.china_city_name (one line each, "province:city1,city2,..."),
 * then the cities of the tapped one. A city returns RESULT_OK with "city_id", "city_name" and
 * "selectCity" (the province's name).
 * city_id is province line number * 100 + city number, both counted from 1 ("101" = first city of the first line).
 */
public class CityList extends BaseActivity implements View.OnClickListener {
    private ImageButton left_btn;
    private TextView center_title;

    /**
     * provinces and citys run in parallel: entry i of citys holds the cities of entry i of
     * provinces.
     */
    private List<String> provinces = new ArrayList<String>();
    private List<List<String>> citys = new ArrayList<List<String>>();
    // The province whose cities are shown, or -1 while the provinces are shown.
    private int province = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readCitys();
        showProvinces();
    }

    /**
     * Lines without a colon are skipped and do not count toward the province numbering, so the
     * first number in city_id counts only lines that have one. Cities are split on commas after
     * trimming, and String.split drops trailing empty parts, so a line ending in a comma adds no
     * empty city. A read error is rethrown unchecked and so ends onCreate.
     */
    private void readCitys() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.china_city_name), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                provinces.add(line.substring(0, colon).trim());
                citys.add(Arrays.asList(line.substring(colon + 1).trim().split(",")));
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks the title views up again inside the given layout, because each setContentView replaces
     * the views found before.
     */
    private void InItTop(int topLayout, String title) {
        ViewGroup viewGroup = (ViewGroup) findViewById(topLayout);
        left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
        center_title = (TextView) viewGroup.findViewById(R.id.center_title);
        left_btn.setOnClickListener(this);
        center_title.setText(title);
    }

    private void InItView(int listId, List<String> names, AdapterView.OnItemClickListener listener) {
        ListView listView = (ListView) findViewById(listId);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.select_city_item, R.id.city_name, names));
        listView.setOnItemClickListener(listener);
    }

    /**
     * Resetting province first makes the back button close the picker from this list.
     */
    private void showProvinces() {
        province = -1;
        setContentView(R.layout.city_list);
        InItTop(R.id.city_list_top_layout, "选择城市");
        InItView(R.id.city_list, provinces, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCitys(position);
            }
        });
    }

    private void showCitys(int position) {
        province = position;
        setContentView(R.layout.activity_city_item);
        InItTop(R.id.city_item_top_layout, provinces.get(position));
        InItView(R.id.citys, citys.get(position), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Example: third province, fifth city gives (2 + 1) * 100 + 4 + 1 = 305. This
                // position is the city row; it hides the province row that was passed to
                // showCitys.
                intent.putExtra("city_id", String.valueOf((province + 1) * 100 + position + 1));
                intent.putExtra("city_name", citys.get(province).get(position));
                intent.putExtra("selectCity", provinces.get(province));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                if (province >= 0) {
                    showProvinces();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
