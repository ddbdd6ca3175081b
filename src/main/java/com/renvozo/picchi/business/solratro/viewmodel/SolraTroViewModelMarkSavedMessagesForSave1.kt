package com.renvozo.picchi.business.solratro.viewmodel
