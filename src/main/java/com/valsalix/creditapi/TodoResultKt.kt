package com.valsalix.creditapi

val com.valsalix.creditapi.TodoResult.
        show get() = creditResponseDto?.creditDtos.isNullOrEmpty().not() ||
        eddaResponseDto?.eddaDtos.isNullOrEmpty().not() ||
        mgmResponseDto?.mgmDtos.isNullOrEmpty().not() ||
        paymentResponseDto?.paymentDtos.isNullOrEmpty().not() ||
        repaymentResponseDto?.repaymentDtos.isNullOrEmpty().not()

/**
 * Non-null responses with a null, zero or negative size are dropped.
 */
val com.valsalix.creditapi.TodoResult.todos get() = listOfNotNull(creditResponseDto, eddaResponseDto, mgmResponseDto,paymentResponseDto,repaymentResponseDto)
    .filter { it.size?.let { size -> size > 0 } == true }
