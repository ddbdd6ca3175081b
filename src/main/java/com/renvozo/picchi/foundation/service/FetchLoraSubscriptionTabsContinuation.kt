package com.renvozo.picchi.foundation.service
