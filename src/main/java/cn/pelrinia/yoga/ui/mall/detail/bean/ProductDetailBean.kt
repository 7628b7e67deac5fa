/*
 * Holds one product's detail data as immutable values: stock, SKUs, prices, media, labels,
 * attributes, evaluations and store information.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationBean

/**
 * Every property has a default, so any can be omitted; list and store properties default to null
 * rather than empty, and prices are kept as strings.
 */
data class ProductDetailBean(
    //库存
    val sumStock: Int = 0,
    val skuList: List<ProductSkuBean>? = null,
    val productId: Int = 0,
    val isCollect: Boolean = false,
    val description: String = "",
    val evaluateList: List<EvaluationBean>? = null,
    val detailHtml: String = "",
    val productName: String = "",
    val labelList: List<String>? = null,
    val labelList1: List<ProductLabelBean>? = null,

    val productCode: String = "",
    val price: String = "",
    val originalPrice: String = "",
    val imageList: List<String>? = null,
    val publishStatus: Int = 0,
    val evaluateNum: Int = 0,

    val videoUrl: String = "",
    val videoImg: String = "",
    val attributeList: List<ProductAttributeBean>? = null,

    val storeInfo: ProductStoreBean? = null,

    )
