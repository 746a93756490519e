// Stand-in for EMI's Widget (EMI cannot be had here): a part of a recipe's view.
package dev.emi.emi.api.widget;

public interface Widget {
}
