/*
 * Base adapter for a paged view, where subclasses supply the page count, match views to page
 * objects, and create and destroy pages. Each callback that takes a container forwards to a
 * no-argument legacy method. Creating and destroying pages throw UnsupportedOperationException
 * unless one of the two forms is overridden, while the update and primary-item hooks do nothing.
 * Observers registered here are held in the shared observable.
 */
package app.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Subclasses must override destroyItem or destroyItemLegacy, or this path throws.
        this.destroyItemLegacy();
    }

    @Deprecated
    public void destroyItemLegacy() {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup container) {
        this.finishUpdateLegacy();
    }

    @Deprecated
    public void finishUpdateLegacy() {
    }

    public abstract int getCount();

    public int getItemPosition() {
        return -1;
    }

    public CharSequence getPageTitle() {
        return null;
    }

    public float getPageWidth() {
        return 1.0F;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Same rule as destroyItem: override instantiateItem or createItemLegacy, or the call
        // throws.
        return this.createItemLegacy();
    }

    @Deprecated
    public Object createItemLegacy() {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException if the same observer is registered twice;
        // observers stay until they are unregistered.
        this.observable.registerObserver(observer);
    }

    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.setPrimaryItemLegacy();
    }

    @Deprecated
    public void setPrimaryItemLegacy() {
    }

    public void startUpdate(ViewGroup container) {
        this.startUpdateLegacy();
    }

    @Deprecated
    public void startUpdateLegacy() {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException when asked to remove an observer that was
        // never registered.
        this.observable.unregisterObserver(observer);
    }

    public void syncDataSetObserver(DataSetObserver observer) {
        // Only takes the adapter's lock; the observer is not kept.
        synchronized (this) {
            return;
        }
    }
}
