// Stand-in for IGAWorks IgawCommerceProductCategoryModel (com.igaworks.commerce): a category of a commerce event.
package com.igaworks.commerce;

public class IgawCommerceProductCategoryModel {
    public IgawCommerceProductCategoryModel(String category) {
    }
}
