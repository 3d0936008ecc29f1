package cn.drarenia.regularbuyer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.drarenia.regularbuyer.R;

/**
 * Bottom dialog for picking a date (and optionally a time) between a start and an end time, with
 * one wheel each for year, month, day, hour and minute. Each wheel only offers what lies inside
 * the range for the wheels before it (e.g. the days of the chosen month). Times go in and come out
 * as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;

    private final Activity activity;
    private final ResultHandler handler;
    /** Fields of the range ends and of the selection: year, month (1-12), day, hour, minute. */
    private final int[] start;
    private final int[] end;
    private final int[] selected = new int[5];
    /** Value shown at index 0 of each wheel. */
    private final int[] mins = new int[5];
    private final NumberPickerView[] wheels = new NumberPickerView[5];
    private boolean showSpecificTime = true;
    private boolean loop = true;

    /**
     * @param startTime first time offered, "yyyy-MM-dd HH:mm"
     * @param endTime   last time offered, "yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Activity activity, ResultHandler handler, String startTime, String endTime) {
        this.activity = activity;
        this.handler = handler;
        this.start = parse(startTime);
        this.end = parse(endTime);
    }

    private static int[] parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
            c.setTime(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("time must be " + FORMAT + ": " + time);
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /** false shows only year, month and day; the hour and minute of the shown time are kept. */
    public void showSpecificTime(boolean show) {
        this.showSpecificTime = show;
    }

    /** true lets the wheels go round from their last entry to the first. */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * Opens the dialog at the given time ("yyyy-MM-dd HH:mm"), kept inside the range; an
     * unreadable time opens at the start.
     */
    public void show(String time) {
        int[] at;
        try {
            at = parse(time);
        } catch (IllegalArgumentException e) {
            Log.i("itest", e.getMessage());
            at = start.clone();
        }
        if (compare(at, start) < 0) {
            at = start.clone();
        } else if (compare(at, end) > 0) {
            at = end.clone();
        }
        System.arraycopy(at, 0, selected, 0, 5);

        final AlertDialog dialog = ShowUpdateDialog.show(activity, R.layout.view_date_picker);
        Window window = dialog.getWindow();
        wheels[YEAR] = window.findViewById(R.id.view_picker_year);
        wheels[MONTH] = window.findViewById(R.id.view_picker_month);
        wheels[DAY] = window.findViewById(R.id.view_picker_day);
        wheels[HOUR] = window.findViewById(R.id.view_picker_hour);
        wheels[MINUTE] = window.findViewById(R.id.view_picker_minute);
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            wheels[i].setWrapSelectorWheel(loop);
            wheels[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    selected[level] = mins[level] + newVal;
                    refreshFrom(level + 1);
                }
            });
        }
        wheels[HOUR].setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
        wheels[MINUTE].setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
        refreshFrom(YEAR);

        window.findViewById(R.id.btn_qux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        selected[YEAR], selected[MONTH], selected[DAY], selected[HOUR], selected[MINUTE]));
            }
        });
    }

    /** Refills the wheels from level on, each limited by the range and the wheels before it. */
    private void refreshFrom(int level) {
        for (int i = level; i < wheels.length; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= selected[j] == start[j];
                atEnd &= selected[j] == end[j];
            }
            int min = atStart ? start[i] : lowest(i);
            int max = atEnd ? end[i] : highest(i);
            selected[i] = Math.max(min, Math.min(selected[i], max));
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = (i == YEAR ? String.valueOf(v) : String.format(Locale.CHINA, "%02d", v)) + UNITS[i];
            }
            mins[i] = min;
            wheels[i].refreshByNewDisplayedValues(labels);
            wheels[i].setValue(selected[i] - min);
        }
    }

    private static int lowest(int level) {
        return level == MONTH || level == DAY ? 1 : 0;
    }

    private int highest(int level) {
        switch (level) {
            case MONTH:
                return 12;
            case DAY:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(selected[YEAR], selected[MONTH] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            default:
                return 59;
        }
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    public interface ResultHandler {
        /** time is "yyyy-MM-dd HH:mm". */
        void handle(String time);
    }
}
