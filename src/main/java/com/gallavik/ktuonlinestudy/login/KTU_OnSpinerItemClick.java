package com.gallavik.ktuonlinestudy.login;

/**
 * Called with the item picked in a SpinnerDialog and its position in the list shown.
 */
public interface KTU_OnSpinerItemClick {
    void onClick(String item, int position);
}
