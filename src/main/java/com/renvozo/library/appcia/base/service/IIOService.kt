package com.renvozo.library.appcia.base.service

/**
 * The IO monitor (IOOfficer), registered as IO_SERVICE.
 */
interface IIOService
