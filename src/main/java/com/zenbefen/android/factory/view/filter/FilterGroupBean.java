package com.zenbefen.android.factory.view.filter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter group: its id is the request parameter, checkOption its options (in a selection
 * result only the checked ones). multiCheck lets more than one option be checked.
 */
public class FilterGroupBean implements Serializable {

    private String id;
    private String name;
    private boolean multiCheck;
    private ArrayList<FilterOptionBean> checkOption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMultiCheck() {
        return multiCheck;
    }

    public void setMultiCheck(boolean multiCheck) {
        this.multiCheck = multiCheck;
    }

    public ArrayList<FilterOptionBean> getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(ArrayList<FilterOptionBean> checkOption) {
        this.checkOption = checkOption;
    }
}
