/*
 * Checks that DaoFactory and FacadeFactory each hand out one shared instance through getInstance.
 */
package qcs.persistence.template.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.apache.log4j.Logger;
import org.junit.Test;

public class FactoryTest {

	@Test
	public void daoFactoryDaUmaInstanciaCompartilhada() {
		assertNotNull(DaoFactory.getInstance());
		assertSame(DaoFactory.getInstance(), DaoFactory.getInstance());
		// Counts the root logger's appenders before another getInstance call, so an unchanged
		// count shows that a repeated call adds no appender.
		int appenders = Collections.list(Logger.getRootLogger().getAllAppenders()).size();
		DaoFactory.getInstance();
		assertEquals(appenders, Collections.list(Logger.getRootLogger().getAllAppenders()).size());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void facadeFactoryDaUmaInstanciaCompartilhada() {
		assertNotNull(FacadeFactory.getInstance());
		assertSame(FacadeFactory.getInstance(), FacadeFactory.getInstance());
	}

}
