// Stand-in for Google Tag Manager: holds a loaded container and refreshes it.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {

    Container getContainer();

    void refresh();
}
