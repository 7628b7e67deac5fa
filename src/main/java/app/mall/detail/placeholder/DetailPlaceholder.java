/*
 * Empty final class with no fields or methods; its instances carry no state.
 */
package app.mall.detail.placeholder;

public final class DetailPlaceholder {
}
