package com.solrobex.buildvariants.model;

/**
 * One entry of the server's product configuration: a product name and whether it is active.
 */
public class Product {

    private String id;
    private String product;
    private boolean status;

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
