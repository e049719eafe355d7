package co.tellenia.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import co.tellenia.models.TelleniaObject;

/**
 * A list or pager cell that inflates its getContentViewId() layout into itself when constructed,
 * so subclasses can look up their views in property initialisers. Written in Java so that Kotlin
 * callers can both assign {@code view.item = x} and override {@code setItem(item)}.
 */
public abstract class GeneralItemView<T extends TelleniaObject> extends LinearLayout {
    private T item;

    public GeneralItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getContentViewId(), this, true);
    }

    @LayoutRes
    public abstract int getContentViewId();

    public T getItem() {
        return item;
    }

    /**
     * Subclasses override this to show the item; the stored value is what getItem returns when
     * they call through to it.
     */
    public void setItem(T item) {
        this.item = item;
    }
}
