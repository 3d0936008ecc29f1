package cn.drarenia.regularbuyer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AreaBean;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Province / city (/ county) picker. execute(province, city, county) builds the area tree from the
 * areas the app loaded into PublicResources.AREA (provinces have pid "0", each city's pid is its
 * province's id, a county's pid its city's id) off the main thread, then opens a bottom dialog with
 * one wheel per level, preselecting the first entries whose names contain the given names. OK
 * reports the chosen areas to the callback.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private final Activity activity;
    private Callback callback;
    private boolean hideCounty;
    private List<AreaBean> areas;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /** true shows only province and city; the callback then gets a null county. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // AREA is refilled on the main thread, so the background work reads a copy.
        areas = new ArrayList<AreaBean>(PublicResources.AREA);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params.length > 0 && params[0] != null) {
            selectedProvince = params[0];
        }
        if (params.length > 1 && params[1] != null) {
            selectedCity = params[1];
        }
        if (params.length > 2 && params[2] != null) {
            selectedCounty = params[2];
        }
        ArrayList<Province> provinces = new ArrayList<Province>();
        for (AreaBean p : areas) {
            if (!"0".equals(p.getPid())) {
                continue;
            }
            Province province = new Province(p.getId(), p.getName());
            for (AreaBean c : areas) {
                if (!p.getId().equals(c.getPid())) {
                    continue;
                }
                City city = new City(c.getId(), c.getName());
                for (AreaBean d : areas) {
                    if (c.getId().equals(d.getPid())) {
                        city.getCounties().add(new County(d.getId(), d.getName()));
                    }
                }
                province.getCities().add(city);
            }
            // A province without city entries is offered as its own single city.
            if (province.getCities().isEmpty()) {
                province.getCities().add(new City(p.getId(), p.getName()));
            }
            provinces.add(province);
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(final ArrayList<Province> provinces) {
        if (activity.isFinishing()) {
            return;
        }
        if (provinces.isEmpty()) {
            // The areas are not loaded yet: ask for them and end this pick.
            PublicResources.getprovice();
            UIUtils.showToast("地区数据加载中，请稍后再试");
            if (callback != null) {
                callback.onAddressInitFailed();
                callback.onisshow();
            }
            return;
        }
        final AlertDialog dialog = ShowUpdateDialog.show(activity, R.layout.view_address_picker);
        Window window = dialog.getWindow();
        final NumberPickerView provinceView = window.findViewById(R.id.view_picker_province);
        final NumberPickerView cityView = window.findViewById(R.id.view_picker_city);
        final NumberPickerView countyView = window.findViewById(R.id.view_picker_county);
        countyView.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        provinceView.setWrapSelectorWheel(false);
        cityView.setWrapSelectorWheel(false);
        countyView.setWrapSelectorWheel(false);

        provinceView.refreshByNewDisplayedValues(names(provinces));
        provinceView.setValue(indexOf(provinces, selectedProvince));
        fillCities(provinces.get(provinceView.getValue()), cityView, countyView, selectedCity, selectedCounty);

        provinceView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                fillCities(provinces.get(newVal), cityView, countyView, "", "");
            }
        });
        cityView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                City city = provinces.get(provinceView.getValue()).getCities().get(newVal);
                fillCounties(city, countyView, "");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onisshow();
                }
            }
        });
        window.findViewById(R.id.btn_qux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Province province = provinces.get(provinceView.getValue());
                City city = province.getCities().get(cityView.getValue());
                County county = null;
                if (!hideCounty && !city.getCounties().isEmpty()) {
                    county = city.getCounties().get(countyView.getValue());
                }
                if (callback != null) {
                    callback.onAddressPicked(province, city, county);
                }
                dialog.dismiss();
            }
        });
    }

    private void fillCities(Province province, NumberPickerView cityView, NumberPickerView countyView,
                            String cityName, String countyName) {
        List<City> cities = province.getCities();
        cityView.refreshByNewDisplayedValues(names(cities));
        cityView.setValue(indexOf(cities, cityName));
        fillCounties(cities.get(cityView.getValue()), countyView, countyName);
    }

    private void fillCounties(City city, NumberPickerView countyView, String countyName) {
        countyView.refreshByNewDisplayedValues(names(city.getCounties()));
        countyView.setValue(indexOf(city.getCounties(), countyName));
    }

    private static String[] names(List<? extends Area> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getAreaName();
        }
        return names;
    }

    /** First entry whose name contains name (e.g. "广东" finds "广东省"); 0 when none or name empty. */
    private static int indexOf(List<? extends Area> list, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            String areaName = list.get(i).getAreaName();
            if (areaName != null && areaName.contains(name)) {
                return i;
            }
        }
        return 0;
    }

    public interface Callback {
        /** county is null while the county wheel is hidden or the city has no counties. */
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();

        /** The pick has ended (dialog closed, or no area data): the caller's row may be used again. */
        void onisshow();
    }
}
