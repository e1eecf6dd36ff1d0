// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a plain chart that keeps what it is given.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
