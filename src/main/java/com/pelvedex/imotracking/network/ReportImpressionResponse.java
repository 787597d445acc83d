/*
 * Carries only the common fields of BaseResponse.
 */
package com.pelvedex.imotracking.network;

import com.pelvedex.imotracking.model.BaseResponse;

public class ReportImpressionResponse extends BaseResponse {
}
