package com.briritia.garledex.mvp.main.menu
