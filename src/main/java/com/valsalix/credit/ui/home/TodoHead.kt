package com.valsalix.credit.ui.home

class TodoHead(val count: Int)
