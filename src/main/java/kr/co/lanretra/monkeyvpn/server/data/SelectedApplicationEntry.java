/*
 * Wraps an installed application with its label and icon, loaded once at construction, plus a
 * changeable selection flag, and sorts entries by label.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.Collator;

public class SelectedApplicationEntry implements Comparable<SelectedApplicationEntry> {

    private final ApplicationInfo mInfo;
    private final String mName;
    private final Drawable mIcon;
    private boolean mSelected;


    public SelectedApplicationEntry(PackageManager pm, ApplicationInfo info)
    {
        mInfo = info;

        CharSequence label = info.loadLabel(pm);

        // Falls back to the package name when no label is returned.
        mName = label == null ? info.packageName : label.toString();

        // The icon is loaded eagerly, once per entry.
        mIcon = info.loadIcon(pm);
    }

    public void setSelected(boolean selected)
    {
        mSelected = selected;
    }

    public boolean isSelected()
    {
        return mSelected;
    }

    public ApplicationInfo getInfo()
    {
        return mInfo;
    }

    public Drawable getIcon()
    {
        return mIcon;
    }

    public String toString()
    {
        return mName;
    }

    public int compareTo(SelectedApplicationEntry another)
    {
        // Uses the default-locale Collator, so order follows language rules instead of raw
        // character codes, and fetches a Collator on each call.
        return Collator.getInstance().compare(this.toString(), another.toString());
    }




}
