package com.calribex.gorgon.sdk.action.bean;

import com.calribex.gorgon.sdk.action.enm.ActionTypeEnum;

import java.util.List;

public class ActionBean {
    protected ActionTypeEnum actionType;
    protected List<Integer> listDelaysS;
    protected Double delayDispersion;

    public ActionBean(ActionTypeEnum actionType, List<Integer> listDelaysS, Double delayDispersion) {
        this.actionType = actionType;
        this.listDelaysS = listDelaysS;
        this.delayDispersion = delayDispersion;
    }

    public ActionTypeEnum getActionType() {
        return actionType;
    }

    public List<Integer> getListDelaysS() {
        return listDelaysS;
    }

    public Double getDelayDispersion() {
        return delayDispersion;
    }

    @Override
    public String toString() {
        return "ActionBean{" +
                "actionType=" + actionType +
                ", listDelaysS=" + listDelaysS +
                ", delayDispersion=" + delayDispersion +
                '}';
    }
}
