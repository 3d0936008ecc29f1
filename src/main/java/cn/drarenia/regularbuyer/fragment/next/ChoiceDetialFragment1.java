/*
 * Shows a summary of one item's figures: amount, quantity with unit, rate, spec, unit price, area
 * name, and received interest and total. The values come in through the constructor and are kept
 * in fields. They are written into the inflated layout once, by initview, when the view is first
 * created. Interest and total are replaced by red placeholder text when they are not positive.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.MyChoiceDetailActivity;
import cn.drarenia.regularbuyer.utils.Decimal;

public class ChoiceDetialFragment1 extends Fragment {
    private   View rootView;
    private MyChoiceDetailActivity main;
    private String repaystatus;
    private String repaytype;
    private TextView type;
    private TextView loan_type;
    private TextView lixi;
    private String liximoney;
    private String totalmoney;
    private String total_sale;
    private String borrowAmount;
    private  String annualRate;
    private String unit_name;
    private String place;
    private String specs;
    private String place_name;
    private String recieved__Interest;
    private String recieved__total;

    /**
     * The values are held only in this instance's fields, not in a Bundle, so they exist only on
     * the object built with this constructor.
     */
    public ChoiceDetialFragment1(String borrowAmount, String total_sale,
                                 String annualRate, String specs, String place,
                                 String unit_name, String place_name, String recieved__Interest, String recieved__total) {

        this.total_sale = total_sale;
        this.borrowAmount = borrowAmount;
        this.annualRate = annualRate;
        this.unit_name = unit_name;
        this.place = place;
        this.specs = specs;
        this.place_name = place_name;
        this.recieved__Interest = recieved__Interest;
        this.recieved__total = recieved__total;
    }

    /**
     * rootView is inflated only on the first call. On later calls it is detached from its old
     * parent so the fragment can attach it again, since a View may have only one parent. The cast
     * requires the host activity to be MyChoiceDetailActivity.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.choice_layout1, container,false);
            main = (MyChoiceDetailActivity) getActivity();
            initview(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initview(View rootView) {
        TextView price = rootView.findViewById(R.id.recived_total_price);
        price.setText(borrowAmount+"元");
        TextView num = rootView.findViewById(R.id.recived_total_num);
        num.setText(total_sale+unit_name);
        TextView rate = rootView.findViewById(R.id.recived_total_rate);
        // Appending "" turns a null annualRate into the text "null" before it is formatted.
        rate.setText(Decimal.getDate1(annualRate+"")+"%");
        TextView spec = rootView.findViewById(R.id.recived_space);
        spec.setText(specs);
        TextView pri = rootView.findViewById(R.id.recived_place);
        // For example, place "12.5" and unit_name "kg" give "12.5元/kg".
        pri.setText(place+"元/"+unit_name);
        TextView plac = rootView.findViewById(R.id.recived_area);
        plac.setText(place_name);
        TextView lixin = rootView.findViewById(R.id.recived_lixi);
        // parseDouble throws on null or non-numeric text. A value of 0 or below shows the
        // placeholder colored from main, which onCreateView assigns before initview runs.
        if (Double.parseDouble(recieved__Interest) > 0) {
            lixin.setText(Decimal.getDate2(recieved__Interest));
        } else {
            lixin.setText("待计算");
            lixin.setTextColor(ContextCompat.getColor(main, R.color.home_red));
        }

        TextView total = rootView.findViewById(R.id.recived_all);
        // Uses the same rule as interest: only a positive total is formatted, anything else gets
        // the red placeholder.
        if (Double.parseDouble(recieved__total) >0) {
            total.setText(Decimal.getDate2(recieved__total));
        } else {
            total.setText("待计算");
            total.setTextColor(ContextCompat.getColor(main, R.color.home_red));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
