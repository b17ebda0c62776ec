package com.solrobex.buildvariants.model;

import com.solrobex.buildvariants.controller.MessageCardController;

/**
 * The dashboard's message card as the server configures it, plus whether the card is expanded.
 */
public class MessageCard {

    private String id;
    private String alias;
    private String icon;
    private String detail;
    private String message;
    private String title;
    private boolean open;

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The alias names the kind of message: "CONGRATS" (any case) is a congratulation, anything
     * else a welcome.
     */
    public MessageCardController.MessageType getIconType() {
        return MessageCardController.MessageType.CONGRATS.toString().equalsIgnoreCase(alias)
                ? MessageCardController.MessageType.CONGRATS : MessageCardController.MessageType.WELCOME;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
