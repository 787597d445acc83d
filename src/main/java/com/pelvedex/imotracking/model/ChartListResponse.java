/*
 * A response whose result is an array of charts, parsed in showTopChart.
 */
package com.pelvedex.imotracking.model;

public class ChartListResponse extends ObjectResponse<Chart[]> {
}
