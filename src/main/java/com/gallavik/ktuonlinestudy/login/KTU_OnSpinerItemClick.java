package com.gallavik.ktuonlinestudy.login;

/**
 * Called with the item picked in a SpinnerDialog and its position in the list the dialog was given.
 */
public interface KTU_OnSpinerItemClick {
    void onClick(String item, int position);
}
