package qcs.persistence.template.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FactoryTest {

	@Test
	public void daoFactoryDaUmaInstanciaCompartilhada() {
		assertNotNull(DaoFactory.getInstance());
		assertSame(DaoFactory.getInstance(), DaoFactory.getInstance());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void facadeFactoryDaUmaInstanciaCompartilhada() {
		assertNotNull(FacadeFactory.getInstance());
		assertSame(FacadeFactory.getInstance(), FacadeFactory.getInstance());
	}

}
