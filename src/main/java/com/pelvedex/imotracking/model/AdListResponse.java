/*
 * A paged response whose result is an array of chart ads, as TopChartApi parses it.
 */
package com.pelvedex.imotracking.model;

public class AdListResponse extends PagingResponse<ChartAd[]> {
}
