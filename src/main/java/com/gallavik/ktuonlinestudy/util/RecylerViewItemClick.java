/*
 * Single-method callback that hands a Bundle of arguments to its implementer on an item click.
 */
package com.gallavik.ktuonlinestudy.util;

import android.os.Bundle;

public interface RecylerViewItemClick {
    void onItemClick(Bundle bundle);
}
