package com.renvozo.picchi.business.solratro.usecase
