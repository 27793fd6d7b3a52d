/*
 * Binds a layout made of a single ForecastPageView, which is both the only field and the root that
 * getRoot returns.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.day15.ForecastPageView;

public final class ForecastPageBinding implements ViewBinding {
    @NonNull
    public final ForecastPageView rootView;

    public ForecastPageBinding(@NonNull ForecastPageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
